/*
 * Holds one song's four strings (name, category, favourite, showName), set by the four-argument
 * constructor and read through getters; the no-argument constructor leaves them null.
 */
package unnamed;

public class Song {


    String name, category, favourite, showName;



public Song(){

}


    public Song(String name, String category, String favourite, String showName) {
        this.name = name;
        this.category = category;
        this.favourite = favourite;
        this.showName = showName;
    }


    public String getShowName(){

        return showName;
    }
    public String getName(){

        return name;
    }
    public String getCategory(){

        return category;
    }

    public String getFavourite(){

        return favourite;
    }

}
