package follow.circle.livegps.circle.model;

/**
 * A country's English name and its dialling code, digits only (e.g. "France", "33").
 */
public class CountryItem {
    private String countryName;
    private String countryCode;

    public CountryItem(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
