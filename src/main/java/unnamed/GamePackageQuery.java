/*
 * Holds a public count and text. The one-argument constructor leaves text as the empty string.
 */
package unnamed;

public class GamePackageQuery {
    public int count = 0;
    public String text = "";


    public GamePackageQuery(int count){
        this.count = count;
    }

    public GamePackageQuery(int count,String text){

        this.count = count;
        this.text = text;
    }


}
