/*
 * Carries the search form's values and a page position between screens as a Parcelable, so the
 * results screen can repeat the same request for later pages. The fields are plain bean
 * properties. The Parcel constructor and writeToParcel must handle them in the same order: eight
 * strings, then page and limit.
 */
package com.jallalin.ingenious.jallalin.classes;

import android.os.Parcel;
import android.os.Parcelable;

/** What a search asked for, kept to fetch its further pages. */
public class SearchParams implements Parcelable {
    /**
     * Has a setter but no getter, so it is read back only through the parcel.
     */
    private String requestKey;
    private String userId;
    private String profileType;
    private String businessCategory;
    private String keywords;
    private String businessNature;
    private String country;
    private String city;
    /**
     * page is zero-based: the first search sends 0, and one load-more raises it to 1. limit is the
     * page size, 10 in the tests.
     */
    private int page;
    private int limit;

    public SearchParams() {
    }

    /**
     * Reads in exactly writeToParcel's order; a field added on one side only shifts every later
     * value, e.g. city would be read into country.
     */
    protected SearchParams(Parcel in) {
        requestKey = in.readString();
        userId = in.readString();
        profileType = in.readString();
        businessCategory = in.readString();
        keywords = in.readString();
        businessNature = in.readString();
        country = in.readString();
        city = in.readString();
        page = in.readInt();
        limit = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestKey);
        dest.writeString(userId);
        dest.writeString(profileType);
        dest.writeString(businessCategory);
        dest.writeString(keywords);
        dest.writeString(businessNature);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeInt(page);
        dest.writeInt(limit);
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getBusinessCategory() {
        return businessCategory;
    }

    public void setBusinessCategory(String businessCategory) {
        this.businessCategory = businessCategory;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getBusinessNature() {
        return businessNature;
    }

    public void setBusinessNature(String businessNature) {
        this.businessNature = businessNature;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android rebuilds instances through this, e.g. when the object arrives as an Intent extra.
     */
    public static final Creator<SearchParams> CREATOR = new Creator<SearchParams>() {
        @Override
        public SearchParams createFromParcel(Parcel in) {
            return new SearchParams(in);
        }

        @Override
        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };
}
