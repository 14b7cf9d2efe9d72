/*
 * The stand-in's filters, worked out per pixel in the spirit of each of CameraView's shaders:
 * colour curves, greys, hue turns, posterising, grain, sharpening and a darkened rim.
 */
package com.otaliastudios.cameraview.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

final class PixelFilter implements Filter {
    private final Filters kind;

    PixelFilter(Filters kind) {
        this.kind = kind;
    }

    /**
     * A mutable frame is changed in place and returned; only an immutable one is copied first.
     */
    @Override
    public Bitmap apply(Bitmap frame) {
        if (kind == Filters.NONE) {
            return frame;
        }
        Bitmap out = frame.isMutable() ? frame : frame.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        int[] src = kind == Filters.SHARPNESS ? px.clone() : null;
        int[] range = kind == Filters.AUTO_FIX ? range(px) : null;
        float[] hsv = new float[3];
        double cx = w / 2.0;
        double cy = h / 2.0;
        double maxD = Math.sqrt(cx * cx + cy * cy);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = px[i];
                int a = c >>> 24;
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                int grey = (r * 299 + g * 587 + b * 114) / 1000;
                double rim = Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxD;
                // Each case uses one fixed strength, such as a 90 degree hue turn or a 1.5
                // brightness gain, whereas CameraView's matching filters, for example HueFilter
                // and BrightnessFilter, take adjustable parameters.
                switch (kind) {
                    case AUTO_FIX:
                        r = stretch(r, range);
                        g = stretch(g, range);
                        b = stretch(b, range);
                        break;
                    case BLACK_AND_WHITE:
                        r = g = b = grey < 128 ? 0 : 255;
                        break;
                    case BRIGHTNESS:
                        r = r * 3 / 2;
                        g = g * 3 / 2;
                        b = b * 3 / 2;
                        break;
                    case CONTRAST:
                        r = (r - 128) * 2 + 128;
                        g = (g - 128) * 2 + 128;
                        b = (b - 128) * 2 + 128;
                        break;
                    case CROSS_PROCESS:
                        r = (int) (255 * Math.pow(r / 255.0, 0.8));
                        g = (int) (255 * Math.pow(g / 255.0, 1.2));
                        b = b / 2 + 64;
                        break;
                    case DOCUMENTARY:
                        r = (r + grey) / 2;
                        g = (g + grey) / 2;
                        b = (b + grey) / 2;
                        r = (int) (r * (1 - 0.5 * rim));
                        g = (int) (g * (1 - 0.5 * rim));
                        b = (int) (b * (1 - 0.5 * rim));
                        break;
                    // The two tones are fixed here, whereas CameraView's DuotoneFilter lets both
                    // colours be set.
                    case DUOTONE:
                        r = (0x1E * (255 - grey) + 0xFF * grey) / 255;
                        g = (0x0D * (255 - grey) + 0xC1 * grey) / 255;
                        b = (0x6A * (255 - grey) + 0x07 * grey) / 255;
                        break;
                    case FILL_LIGHT:
                        r = r + (255 - r) * (255 - grey) / 512;
                        g = g + (255 - g) * (255 - grey) / 512;
                        b = b + (255 - b) * (255 - grey) / 512;
                        break;
                    case GAMMA:
                        r = (int) (255 * Math.pow(r / 255.0, 0.5));
                        g = (int) (255 * Math.pow(g / 255.0, 0.5));
                        b = (int) (255 * Math.pow(b / 255.0, 0.5));
                        break;
                    case GRAIN:
                        int noise = ((i * 1103515245 + 12345) >>> 16) % 41 - 20;
                        r += noise;
                        g += noise;
                        b += noise;
                        break;
                    case GRAYSCALE:
                        r = g = b = grey;
                        break;
                    case HUE:
                        Color.RGBToHSV(r, g, b, hsv);
                        hsv[0] = (hsv[0] + 90) % 360;
                        int hue = Color.HSVToColor(hsv);
                        r = Color.red(hue);
                        g = Color.green(hue);
                        b = Color.blue(hue);
                        break;
                    case INVERT_COLORS:
                        r = 255 - r;
                        g = 255 - g;
                        b = 255 - b;
                        break;
                    case LOMOISH:
                        r = (int) (((r - 128) * 3 / 2 + 128) * (1 - 0.7 * rim * rim));
                        g = (int) (((g - 128) * 3 / 2 + 128) * (1 - 0.7 * rim * rim));
                        b = (int) (((b - 128) * 3 / 2 + 128) * (1 - 0.7 * rim * rim));
                        break;
                    case POSTERIZE:
                        r = r / 64 * 85;
                        g = g / 64 * 85;
                        b = b / 64 * 85;
                        break;
                    case SATURATION:
                        r = grey + (r - grey) * 2;
                        g = grey + (g - grey) * 2;
                        b = grey + (b - grey) * 2;
                        break;
                    case SEPIA:
                        int sr = (r * 393 + g * 769 + b * 189) / 1000;
                        int sg = (r * 349 + g * 686 + b * 168) / 1000;
                        b = (r * 272 + g * 534 + b * 131) / 1000;
                        r = sr;
                        g = sg;
                        break;
                    case SHARPNESS:
                        if (x > 0 && y > 0 && x < w - 1 && y < h - 1) {
                            r = sharpen(src, i, w, 16);
                            g = sharpen(src, i, w, 8);
                            b = sharpen(src, i, w, 0);
                        }
                        break;
                    case TEMPERATURE:
                        r += 30;
                        b -= 30;
                        break;
                    case TINT:
                        r = (r + 0xFF) / 2;
                        b = (b + 0xFF) / 2;
                        break;
                    case VIGNETTE:
                        double f = rim < 0.5 ? 1 : 1 - (rim - 0.5) * 1.6;
                        r = (int) (r * f);
                        g = (int) (g * f);
                        b = (int) (b * f);
                        break;
                    default:
                        break;
                }
                px[i] = (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int sharpen(int[] p, int i, int w, int shift) {
        int v = 5 * ((p[i] >> shift) & 0xff) - ((p[i - 1] >> shift) & 0xff) - ((p[i + 1] >> shift) & 0xff)
                - ((p[i - w] >> shift) & 0xff) - ((p[i + w] >> shift) & 0xff);
        return v;
    }

    private static int[] range(int[] px) {
        int lo = 255;
        int hi = 0;
        for (int c : px) {
            int grey = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
            lo = Math.min(lo, grey);
            hi = Math.max(hi, grey);
        }
        return new int[]{lo, Math.max(hi, lo + 1)};
    }

    private static int stretch(int v, int[] range) {
        return (v - range[0]) * 255 / (range[1] - range[0]);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
