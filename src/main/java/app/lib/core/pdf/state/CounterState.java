/*
 * Plain holder of five public int values, each set to zero by the constructor.
 */
package app.lib.core.pdf.state;

final class CounterState {

    public int valueC;
    public int valueA;
    public int valueB;
    public int valueD;
    public int valueE;

    public CounterState() {

        this.valueC = 0;
        this.valueA = 0;
        this.valueB = 0;
        this.valueD = 0;
        this.valueE = 0;
    }

}
