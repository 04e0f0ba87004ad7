package unnamed;

/**
 * Text stays empty unless the two-argument constructor supplies a value.
 */
public class CountedText2 {
    public int count = 0;
    public String text = "";


    public CountedText2(int count){
        this.count = count;
    }

    public CountedText2(int count,String text){

        this.count = count;
        this.text = text;
    }


}
