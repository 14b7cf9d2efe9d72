/*
 * Converts colour values in place, as three 0..1 channels, between the Lab and XYZ forms of the
 * connection space and between two Lab encodings. convertColor compares what the previous
 * transform outputs with what the next expects and calls the matching helpers; LUT-based stages
 * get Lab scaled by 65280/65535. XYZ is stored scaled by 32768/65535, applied by encodeXyz16 and
 * undone at the start of xyzToLab.
 */
package color.icc;

import app.array2.MathOps;

final class ColorConversion {

    /**
     * D50 reference white, used by both directions so a Lab round trip scales X and Z by the same
     * values.
     */
    private static float[] WHITE_POINT = new float[] { 0.9642f, 1f, 0.8249f };

    // Colour space signatures: 1281450528 = 'Lab ', 1482250784 = 'XYZ ', 1061109567 = '????'
    public static void convertColor(float[] w, ColorTransform2 w2, ColorTransform2 w3) {
        int w4=w3.getSourceSpace();
        int w5=(w2)!=null ? w2.getDestSpace() : 1061109567;
        boolean w6=w3.isLutBased();
        boolean w7=(w2)!=null && w2.isLutBased();
        switch(w4){
            case 1281450528:
                switch(w5){
                    // Covers a previous stage that outputs neither XYZ nor Lab, or no previous
                    // stage; only a LUT-based next stage needs its input rescaled.
                    default:
                        if(w6){
                            scaleToV2(w);
                        }
                break;
                    case 1482250784:
                        if(w6){
                            xyzToLabEncoded(w,true);
                        }
                        else{
                            xyzToLab(w,true);
                        }
                break;
                    case 1281450528:
                        // Rescaling is needed only when exactly one side is LUT-based; when both
                        // or neither are, the encodings already match.
                        if(w7&&!w6){
                            scaleFromV2(w,true);
                        }
                        else if(!w7&&w6){
                            scaleToV2(w);
                        }
                break;
                }
    break;
            // Only Lab input is converted for an XYZ stage; any other previous space leaves the
            // values untouched.
            case 1482250784:
                if(w5==1281450528){
                    if(w7){
                        labV2ToXyz(w,true);
                    }
                    else{
                        labToXyz(w,true);
                    }
                }
    break;
        }
    }

    public static float encodePcs(float w) {
        return w * 32768f / 65535f;
    }

    private static float inverseLabF(float w) {
        // Above about 0.2069 the value is cubed, so 0.5 gives 0.125; between 4/29 and that bound
        // the linear segment is inverted, and anything lower returns 0.
        return w>0.20689303448275861 ? w * w * w : w>4d / 29d ? (float) ((w - 4d / 29d) / 7.787037037037037) : 0f;
    }

    public static void adjustPcsEncoding(float[] w, ColorTransform2 w2) {
        if(w2.getDestSpace()==1281450528&&w2.isLutBased()){
            scaleFromV2(w,true);
        }
    }

    public static float decodePcs(float w) {
        return w * 65535f / 32768f;
    }

    public static void labToXyz(float[] w, boolean w2) {
        // For (1, 128/255, 128/255) this gives L 100, a 0, b 0, so the result is the white point
        // with Y stored as about 0.50001.
        w[0]=w[0] * 100f;
        w[1]=w[1] * 255f - 128f;
        w[2]=w[2] * 255f - 128f;
        float w3=(w[0] + 16f) / 116f;
        w[0]=inverseLabF(w3 + w[1] / 500f) * WHITE_POINT[0];
        w[1]=inverseLabF(w3) * WHITE_POINT[1];
        w[2]=inverseLabF(w3 - w[2] / 200f) * WHITE_POINT[2];
        encodeXyz16(w);
        if(w2){
            TransformUtil.clampAll(w);
        }
    }

    public static void encodeXyz16(float[] w) {
        for(int w2=0; w2<3; w2++){
            w[w2]=w[w2] * 32768f / 65535f;
        }
    }

    public static void xyzToLabEncoded(float[] w, boolean w2) {
        xyzToLab(w,w2);
        scaleToV2(w);
    }

    public static void labV2ToXyz(float[] w, boolean w2) {
        scaleFromV2(w,w2);
        labToXyz(w,w2);
    }

    private static float forwardLabF(float w) {
        return (float) (w>0.008856 ? MathOps.pow(w,1d / 3) : w * 7.787037037037037 + 4d / 29d);
    }

    private static void scaleFromV2(float[] w, boolean w2) {
        w[0]=w[0] * 65535f / 65280f;
        w[1]=w[1] * 65535f / 65280f;
        w[2]=w[2] * 65535f / 65280f;
        if(w2){
            TransformUtil.clampAll(w);
        }
    }

    public static void xyzToLab(float[] w, boolean w2) {
        if(w2){
            TransformUtil.clampAll(w);
        }
        for(int w3=0; w3<3; w3++){
            // A stored Y of 0.50001 returns to 1.0, yielding L 100, stored as 1.0.
            w[w3]=w[w3] * 65535f / 32768f;
        }
        float w4=forwardLabF(w[0] / WHITE_POINT[0]);
        float w5=forwardLabF(w[1] / WHITE_POINT[1]);
        float w6=forwardLabF(w[2] / WHITE_POINT[2]);
        w[0]=116f * w5 - 16f;
        w[1]=500f * (w4 - w5);
        w[2]=200f * (w5 - w6);
        w[0]/=100f;
        w[1]=(w[1] + 128f) / 255f;
        w[2]=(w[2] + 128f) / 255f;
        if(w2){
            TransformUtil.clampAll(w);
        }
    }

    private static void scaleToV2(float[] w) {
        // Maps 1.0 to about 0.99611; scaleFromV2 inverts this and turns a 1.0 input into about
        // 1.0039.
        w[0]=w[0] * 65280f / 65535f;
        w[1]=w[1] * 65280f / 65535f;
        w[2]=w[2] * 65280f / 65535f;
    }
}
