/*
 * A plain mutable holder of counts, indices, flags, doubles and double arrays, filled through
 * setters and read back through two getters. Setters assign directly with no checks, so arrays are
 * kept by reference and later changes by the caller show through. The letters in setter names
 * often differ from the field they write, so the field each one uses is noted below.
 */
package app.json.parse;

public class ValueHolder {

    private int countA;

    private double valueA;
    private int indexA;
    private boolean flagA;
    private double valueB;
    private double valueC;
    private double valueD;
    private double valueE;
    private double valueF;
    private int indexB;
    private int indexC;
    private boolean flagB;
    private int indexD;
    private boolean flagC;
    private boolean flagD;
    private int indexE;
    private int indexF;
    private double valueG;

    private double[] doubleArrayA;
    private double[] doubleArrayB;
    private double[] doubleArrayC;
    private double[] doubleArrayD;
    private double[] doubleArrayE;


    public void setIndexE(int indexE) {
        this.indexE = indexE;
    }

    public void setDoubleArrayA(double[] doubleArrayA) {
        this.doubleArrayA = doubleArrayA;
    }

    public void setIndexA(int indexA) {
        this.indexA = indexA;
    }

    /**
     * Returns indexA, which stays 0 until setIndexA is called.
     */
    public int getIndexA() {
        return indexA;
    }

    public void setValueD(double valueD) {
        this.valueD = valueD;
    }

    public void setValueB(double valueB) {
        this.valueB = valueB;
    }

    public void setDoubleArrayC(double[] data) {
        this.doubleArrayC = data;
    }

    public void setDoubleArrayD(double[] doubleArrayD) {
        this.doubleArrayD = doubleArrayD;
    }

    public void setFlagC(boolean flagC) {
        this.flagC = flagC;
    }

    public void setIndexB(int count) {
        this.indexB = count;
    }

    public void setValueC(double valueC) {
        this.valueC = valueC;
    }

    public void setIndexF(int indexF) {
        this.indexF = indexF;
    }

    /**
     * Stores into indexC.
     */
    public void setIndexG(int indexC) {
        this.indexC = indexC;
    }

    public void setFlagD(boolean flagD) {
        this.flagD = flagD;
    }

    /**
     * Stores into valueG.
     */
    public void setValueH(double valueG) {
        this.valueG = valueG;
    }

    /**
     * Stores into countA, the only count field.
     */
    public void setIndexH(int countA) {
        this.countA = countA;
    }

    /**
     * Stores into valueA.
     */
    public void setValueI(double valueA) {
        this.valueA = valueA;
    }

    /**
     * Stores into flagB.
     */
    public void setFlagE(boolean flagB) {
        this.flagB = flagB;
    }

    public void setDoubleArrayE(double[] doubleArrayE) {
        this.doubleArrayE = doubleArrayE;
    }

    /**
     * Stores into valueE, the field getValueG reads back.
     */
    public void setValueJ(double valueE) {
        this.valueE = valueE;
    }

    /**
     * Stores into flagA.
     */
    public void setFlagF(boolean flagA) {
        this.flagA = flagA;
    }

    /**
     * Returns valueE, so it reports what setValueJ last stored, or 0.0 before any such call.
     */
    public double getValueG() {
        return valueE;
    }

    /**
     * Stores into doubleArrayB.
     */
    public void setDoubleArrayF(double[] doubleArrayB) {
        this.doubleArrayB = doubleArrayB;
    }

    /**
     * Stores into valueF.
     */
    public void setValueK(double valueF) {
        this.valueF = valueF;
    }


    /**
     * Stores into indexD.
     */
    public void setIndexI(int indexD) {
        this.indexD = indexD;
    }
}
