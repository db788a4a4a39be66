package follow.circle.livegps.circle.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import follow.circle.livegps.circle.model.CountryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Values shared across screens: the success status, the profile-photo flag, the country list for
 * the country picker, and the clean-up of phone numbers sent to the server.
 */
public class CatchMeConstants {

    /**
     * The "status" (or "responseCode") the server answers on success.
     */
    public static final int RESPONSE_CODE_SUCCESS = 1;

    /**
     * Set to 1 after a new profile photo has been uploaded.
     */
    public static int isImageUpdated = 0;

    /**
     * Every country libphonenumber knows a dialling code for, sorted by English name.
     */
    public static final List<CountryItem> countryItems = new ArrayList<>();

    static {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        for (String region : Locale.getISOCountries()) {
            if (phoneNumberUtil.getSupportedRegions().contains(region)) {
                countryItems.add(new CountryItem(new Locale("", region).getDisplayCountry(Locale.ENGLISH), "" + phoneNumberUtil.getCountryCodeForRegion(region)));
            }
        }
        Collections.sort(countryItems, new Comparator<CountryItem>() {
            @Override
            public int compare(CountryItem o1, CountryItem o2) {
                return o1.getCountryName().compareTo(o2.getCountryName());
            }
        });
    }

    /**
     * Keeps only the digits of each comma-separated number and drops numbers left empty. For
     * example, "(22) 1234,,+1.555" becomes "221234,1555".
     */
    public static String getContactAfterRemovingExtra(String contact) {
        StringBuilder result = new StringBuilder();
        for (String number : contact.split(",")) {
            String digits = number.replaceAll("[^0-9]", "");
            if (digits.length() > 0) {
                if (result.length() > 0) {
                    result.append(",");
                }
                result.append(digits);
            }
        }
        return result.toString();
    }
}
