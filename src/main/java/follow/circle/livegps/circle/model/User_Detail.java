/*
 * Holds one user's profile: text details such as name, four keywords, about text, email, website,
 * link, gender, location and date of birth, plus eight integer settings. The single constructor
 * sets every field at once, and there are no setters. Since every field is private, an instance
 * never changes after construction. Getters return stored values as they are, with no parsing of
 * dob and no range checks on the settings.
 */
package follow.circle.livegps.circle.model;

public class User_Detail {

    private String name, keyword1,keyword2,keyword3,keyword4,aboutus,email,Id,gender,dob,website,followMeLink,myLocation;
    /**
     * The int settings carry whatever codes the caller passed; nothing here restricts their
     * values.
     */
    private int locationsetting,discoverykeywordsetting,discoveryphonesetting,pictureprivacysetting,aboutusprivacysetting,
    ageprivacysetting,emailprivacysetting,genderprivacysetting;

    /**
     * Declared apart from the other setting getters, but it reads its field the same way.
     */
    public int getDiscoveryphonesetting() {
        return discoveryphonesetting;
    }

    /**
     * Arguments come in a different order than the fields are declared: id first, then the text
     * fields with website and followMeLink before gender, myLocation and dob, then the eight ints.
     * Two Strings passed in swapped positions still compile, so match positions with care.
     */
    public User_Detail(String id,String name, String keyword1, String keyword2, String keyword3, String keyword4, String aboutus, String email,String website,String followMeLink
            ,String gender, String myLocation,String dob, int locationsetting, int discoverykeywordsetting, int discoveryphonesetting
            , int pictureprivacysetting, int aboutusprivacysetting, int ageprivacysetting, int emailprivacysetting
            ,int genderprivacysetting) {
        this.Id = id ;
        this.name = name ;
        this.keyword1 = keyword1 ;
        this.keyword2 = keyword2 ;
        this.keyword3 = keyword3 ;
        this.keyword4 = keyword4 ;
        this.aboutus = aboutus ;
        this.email = email ;
        this.website = website ;
        this.followMeLink = followMeLink ;
        this.gender = gender ;
        this.myLocation = myLocation ;
        this.dob = dob ;
        this.locationsetting = locationsetting ;
        this.discoverykeywordsetting = discoverykeywordsetting ;
        this.discoveryphonesetting = discoveryphonesetting ;
        this.pictureprivacysetting = pictureprivacysetting ;
        this.aboutusprivacysetting = aboutusprivacysetting ;
        this.ageprivacysetting = ageprivacysetting ;
        this.emailprivacysetting = emailprivacysetting ;
        this.genderprivacysetting = genderprivacysetting ;

    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public String getKeyword1() {
        return keyword1;
    }

    public String getKeyword2() {
        return keyword2;
    }

    public String getKeyword3() {
        return keyword3;
    }

    public String getKeyword4() {
        return keyword4;
    }

    public String getAboutus() {
        return aboutus;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getFollowMeLink() {
        return followMeLink;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getMyLocation() {
        return myLocation;
    }

    public int getLocationsetting() {
        return locationsetting;
    }

    public int getDiscoverykeywordsetting() {
        return discoverykeywordsetting;
    }

    public int getPictureprivacysetting() {
        return pictureprivacysetting;
    }

    public int getAboutusprivacysetting() {
        return aboutusprivacysetting;
    }

    public int getAgeprivacysetting() {
        return ageprivacysetting;
    }

    public int getEmailprivacysetting() {
        return emailprivacysetting;
    }

    public int getGenderprivacysetting() {
        return genderprivacysetting;
    }

}
