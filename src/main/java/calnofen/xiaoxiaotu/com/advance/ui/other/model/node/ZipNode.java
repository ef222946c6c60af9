/*
 * Plain data holder for an int id and three Strings (name, date, length), with a no-argument
 * constructor, an all-fields constructor, and a getter and setter for each field; it has no logic
 * and no checks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

public class ZipNode {
    private int id;
    private String name;
    private String date;
    /**
     * date and length are kept as Strings, so this class does no parsing or formatting; whoever
     * sets them decides the format.
     */
    private String length;

    public ZipNode() {
    }
    
    
    public ZipNode( int id, String name, String date, String length )
    {
        this.id = id;
        this.name = name;
        this.date = date;
        this.length = length;
    }

   
    public int getId() {
        return id;
    }

    
    public void setId( int id )
    {
        this.id = id;
    }


    public String getName()
    {
        return name;
    }

    
    public void setName( String name )
    {
        this.name = name;
    }

    
    public String getDate()
    {
        return date;
    }

    
    public void setDate( String date )
    {
        this.date = date;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
