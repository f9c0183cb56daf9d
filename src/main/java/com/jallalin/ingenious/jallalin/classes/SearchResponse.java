/*
 * Holds a search reply's success flag and its matching profiles, parcelable so it can be handed to
 * the results screen as the list_item extra.
 */
package com.jallalin.ingenious.jallalin.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The API's answer to a search. */
public class SearchResponse implements Parcelable {
    private boolean success;
    private ArrayList<UserProfile> profiles;

    protected SearchResponse(Parcel in) {
        // The boolean travels as a byte, 1 or 0, to match writeToParcel; any non-zero byte reads
        // as true.
        success = in.readByte() != 0;
        // A null list written by writeTypedList comes back as null, not as an empty list.
        profiles = in.createTypedArrayList(UserProfile.CREATOR);
    }

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<UserProfile> getProfiles() {
        return profiles;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeTypedList(profiles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchResponse> CREATOR = new Creator<SearchResponse>() {
        @Override
        public SearchResponse createFromParcel(Parcel in) {
            return new SearchResponse(in);
        }

        @Override
        public SearchResponse[] newArray(int size) {
            return new SearchResponse[size];
        }
    };
}
