/*
 * Holds one profile's identity, contact, company and activity fields plus its product names. It is
 * parcelable so that a profile can pass from the results screen to the profile screen as the obj
 * extra. The Parcel constructor and writeToParcel must keep the same order. products travels as a
 * string list between lastSeen and openAccess.
 */
package com.jallalin.ingenious.jallalin.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** One profile as the API sends it. */
public class UserProfile implements Parcelable {
    private String userId;
    private String userName;
    private String email;
    private String country;
    private String city;
    private String companyName;
    private String businessNature;
    private String address;
    private String description;
    private String lastSeen;
    /**
     * The profile screen shows these joined by commas with no space, as in the test's expected
     * "Cotton yarn,Denim".
     */
    private ArrayList<String> products;
    /** "1" when anyone may see the whole profile. */
    private String openAccess;

    /**
     * Reads in writeToParcel's order, so changing the position of any call, including the
     * string-list read, on one side only misreads every later field.
     */
    protected UserProfile(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        email = in.readString();
        country = in.readString();
        city = in.readString();
        companyName = in.readString();
        businessNature = in.readString();
        address = in.readString();
        description = in.readString();
        lastSeen = in.readString();
        // A null list written by writeStringList reads back as null, not as an empty list.
        products = in.createStringArrayList();
        openAccess = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(email);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(companyName);
        dest.writeString(businessNature);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(lastSeen);
        dest.writeStringList(products);
        dest.writeString(openAccess);
    }

    /**
     * The profile screen passes this to the chat as the user_id extra, e.g. "101" for Ali Raza in
     * the test.
     */
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getBusinessNature() {
        return businessNature;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public ArrayList<String> getProducts() {
        return products;
    }

    public String getOpenAccess() {
        return openAccess;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
}
