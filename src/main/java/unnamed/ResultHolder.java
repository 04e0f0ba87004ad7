/*
 * Carries an int result through setResult and getResult, zero by default.
 */
package unnamed;

public class ResultHolder {
    private AppRecord message = null;
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
