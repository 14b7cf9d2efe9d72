/*
 * A BaseActivity whose layout includes the shared title bar (view_toolbar): a back image that
 * closes the screen, a title, and a right image that is hidden until showRightImage and that
 * reaches onClickCallback once setRightImageOnClickListener is called.
 */
package com.brarefen.common.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brarefen.common.R;

public abstract class WrapperBaseActivity<V extends ViewDataBinding, P extends BasePresenter> extends BaseActivity<V, P> {

    public void initToolBar(String title) {
        getTopicTitle().setText(title);
        getImageViewLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setToolBarBg(Drawable drawable) {
        getToolBar().setBackground(drawable);
    }

    public View getToolBar() {
        return findViewById(R.id.rl_toolbar);
    }

    public ImageView getImageViewLeft() {
        return (ImageView) findViewById(R.id.iv_title_back);
    }

    public TextView getTopicTitle() {
        return (TextView) findViewById(R.id.tv_title);
    }

    public void showRightImage() {
        getRightImageRight().setVisibility(View.VISIBLE);
    }

    public ImageView getRightImageRight() {
        return (ImageView) findViewById(R.id.iv_title_right);
    }

    public void setRightImageOnClickListener() {
        getRightImageRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCallback(v);
            }
        });
    }
}
