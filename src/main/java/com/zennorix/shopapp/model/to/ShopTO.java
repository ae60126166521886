/*
 * Holds one shop's data as a Serializable transfer object: ids for the shop, its type and its
 * association, descriptive text, two cover image URLs, coordinates, city and zip code, icons, and
 * a status string. The constructor fills all nineteen fields in one call. After that, each field
 * has its own getter and setter that store or return the value with no checks, so nulls, empty
 * strings and any numbers pass through untouched. Nothing is derived or cached, so a setter's
 * change is seen by the next getter and by any later serialization of the object.
 */
package com.zennorix.shopapp.model.to;

import java.io.Serializable;

public class ShopTO implements Serializable
{
    /**
     * Changing this value makes previously serialized ShopTO data fail to load with
     * InvalidClassException, even when the fields themselves are unchanged.
     */
    private static final long serialVersionUID = 6048161418479817880L;

    private int mShopId;
    private int mTypeId;
    private String mTitle;
    private String mDescription;
    private String mAddress;
    private String mEmail;
    /**
     * All the shop's phone numbers are kept as one string, stored exactly as given and not split
     * here.
     */
    private String mPhones;
    private String mCoverUrl;
    private String mCoverUrlBig;

    /**
     * The coordinates are plain doubles with no range check; the constructor sets both from its
     * arguments, so 0.0 appears only if a caller passes it.
     */
    private double mLat;
    private double mLng;

    private String mZipCode;
    private String mCity;

    private String mIcon;

    private String mTypeTitle;
    private String mTypeIcon;

    private int mAssociationId;
    private String mAssociationName;

    /**
     * A free-form status string, not validated against any set of values.
     */
    private String mStatus;

    /**
     * The parameter order differs from the field order: lat and lng follow the two ids, and city
     * comes before zip_code. With this many String parameters, a swapped argument still compiles
     * and silently lands in the wrong field.
     */
    public ShopTO(int shopId, int typeId, double lat, double lng, String title, String address, String description, String email, String phones, String coverUrl, String coverUrlBig, String city, String zip_code, String icon, String typeTitle, String typeIcon, int associationId, String associationName, String status )
    {
        this.mShopId = shopId;
        this.mAddress = address;
        this.mCity = city;
        this.mCoverUrl = coverUrl;
        this.mCoverUrlBig = coverUrlBig;
        this.mDescription = description;
        this.mEmail = email;
        this.mIcon = icon;
        this.mLat = lat;
        this.mLng = lng;
        this.mPhones = phones;
        this.mTitle = title;
        this.mTypeIcon = typeIcon;
        this.mTypeId = typeId;
        this.mTypeTitle = typeTitle;
        this.mZipCode = zip_code;
        this.mAssociationId = associationId;
        this.mAssociationName = associationName;
        this.mStatus = status;
    }

    public int getShopId()
    {
        return this.mShopId;
    }

    public void setShopId(int shopId)
    {
        this.mShopId = shopId;
    }

    public int getTypeId()
    {
        return this.mTypeId;
    }

    public int getAssociationId()
    {
        return mAssociationId;
    }

    public void setAssociationId(int mAssociationId) {
        this.mAssociationId = mAssociationId;
    }

    public String getAssociationName()
    {
        return mAssociationName;
    }

    public void setAssociationName( String associationName)
    {
        this.mAssociationName = associationName;
    }

    public void setTypeId(int typeId)
    {
        this.mTypeId = typeId;
    }

    public double getLng()
    {
        return mLng;
    }

    public void setLng(double mLng) {
        this.mLng = mLng;
    }

    public double getLat()
    {
        return mLat;
    }

    public void setLat(double mLat)
    {
        this.mLat = mLat;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getAddress()
    {
        return mAddress;
    }

    public void setAddress(String mAddress)
    {
        this.mAddress = mAddress;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String mDescription)
    {
        this.mDescription = mDescription;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public void setEmail(String mEmail)
    {
        this.mEmail = mEmail;
    }

    public String getPhones() {
        return mPhones;
    }

    public void setPhones(String mPhones) {
        this.mPhones = mPhones;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String cover_url) {
        this.mCoverUrl = cover_url;
    }

    public String getCoverUrlBig() { return mCoverUrlBig; }

    public void setCoverUrlBig(String coverUrlBig) { this.mCoverUrlBig = coverUrlBig; }

    public String getCity()
    {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getZipCode()
    {
        return mZipCode;
    }

    public void setZipCode(String zip_code)
    {
        this.mZipCode = zip_code;
    }

    public String getIcon()
    {
        return mIcon;
    }

    public void setIcon(String icon)
    {
        this.mIcon = icon;
    }

    public String getTypeTitle()
    {
        return mTypeTitle;
    }

    public void setTypeTitle(String mTypeTitle)
    {
        this.mTypeTitle = mTypeTitle;
    }

    public String getTypeIcon()
    {
        return mTypeIcon;
    }

    public void setTypeIcon(String mTypeIcon)
    {
        this.mTypeIcon = mTypeIcon;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) { this.mStatus = mStatus; }
}
