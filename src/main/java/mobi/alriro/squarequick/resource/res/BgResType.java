/*
 * Lists the background groups, each with a count, a display name and a download folder name, and
 * whether its images are online. The three-argument constructor leaves isOnline false. The
 * four-argument one sets it true.
 */
package mobi.alriro.squarequick.resource.res;

public enum BgResType {
    /**
     * The first four groups use asset paths under newbg/. The online groups use a bare folder
     * name.
     */
    COLOR(37,"Color","newbg/color"),

    LOVERED(19,"Heart","newbg/lovered"),
    VALENTINE2(10,"Romantic","newbg/valentine2"),
    GOLDEN(11,"Golden","newbg/golden"),

    RIPPLE(12,"Ripple","ripple",true),
    MODERN(8,"Modern","modern",true),
    MOUTH(15,"Lips","mouth",true),
    LOVEGREEN(15,"Heart I","lovegreen",true),
    EMOJI(16,"Emoji","emoji",true),
    TRIANGLE(15,"Triangle","triangle",true),
    KIMO(15,"Tokyo","kimo",true),
    TOY(20,"Toy","toy",true),
    HALLOWEEN(20,"Halloween","halloween",true),
    AUTUMN(10,"Autumn","autumn",true),
    XMAS(22,"Christmas","xmas",true),
    YELLOW(16,"Yellow","yellow",true),
    MAKEUPS(16,"Makeups","makeups",true),
    DESSERT(21,"Dessert","dessert",true),
    FATHERSDAY(12,"Father","fathersday",true);


    /**
     * Count of images in the group, given as the first constructor argument.
     */
    private int number=0;
    private String name = "color";
    private boolean isOnline;

    /**
     * Folder or path name used to locate the group's images.
     */
    private String downname;


    public String getDownname() {
        return downname;
    }

    public void setDownname(String downname) {
        this.downname = downname;
    }

    BgResType(int number,String name,String downname){
        this.number=number;
        this.name = name;
        this.downname=downname;
    }

    BgResType(int number,String name,String downname,boolean isOnline){
        this.number = number;
        this.name = name;
        this.isOnline=isOnline;
        this.downname=downname;
    }

    /**
     * The setters change the enum constant itself, so the change is seen everywhere the constant
     * is used for the rest of the process. setNumber changes number.
     */
    public void setNumber(int number){
        this.number=number;
    }

    /**
     * Changes the display name on the shared constant, as setNumber does with number.
     */
    public void setName(String name){
        this.name=name;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public int getNumber(){
        return this.number;
    }

    public String getName(){
        return this.name;
    }

}
