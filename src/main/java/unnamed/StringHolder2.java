/*
 * Holds one public string value, set at construction and reassignable directly.
 */
package unnamed;

public class StringHolder2 {

    public String value;

    public StringHolder2(String value){
        this.value = value;
    }

}
