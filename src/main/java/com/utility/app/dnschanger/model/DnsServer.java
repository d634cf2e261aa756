/*
 * Holds one DNS server record and carries it three ways. Gson maps it from JSON by the serialized
 * names, DnsDaoImpl stores it as a DNSModel row with dbId in the id column, and the Parcelable
 * methods pass it between Android components. The JSON keys differ from the field names in case,
 * as firstDNS does for firstDns. The plain and Value accessors for each IPv6 address read and
 * write the same field.
 */
package com.utility.app.dnschanger.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DnsServer implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("firstDNS")
    private String firstDns;
    @SerializedName("secondDNS")
    private String secondDns;
    @SerializedName(value = "firstDNSIPv6")
    private String firstDnsIpv6;
    @SerializedName(value = "secondDNSIPv6")
    private String secondDnsIpv6;
    /**
     * Row id, 0 on a new object; the insert query turns 0 into NULL so that SQLite assigns the id.
     * It has no JSON key of its own.
     */
    private int dbId;
    /**
     * Milliseconds the speed test waited for this server's answer; saved selections keep it under
     * the JSON key localTag. When Gson honours Expose annotations, it is never read from or
     * written to JSON. It is also never stored in the database or written to the parcel.
     */
    @Expose(serialize = false, deserialize = false)
    @SerializedName("localTag")
    private Long responseTime;

    public DnsServer() {
    }

    public String getFirstDnsIpv6() {
        return firstDnsIpv6;
    }

    public String getFirstDnsIpv6Value() {
        return firstDnsIpv6;
    }

    public String getFirstDns() {
        return firstDns;
    }

    public int getId() {
        return dbId;
    }

    public String getName() {
        return name;
    }

    public String getSecondDnsIpv6() {
        return secondDnsIpv6;
    }

    public String getSecondDnsIpv6Value() {
        return secondDnsIpv6;
    }

    public String getSecondDns() {
        return secondDns;
    }

    public String getUrl() {
        return url;
    }

    public Long getResponseTime() {
        return responseTime;
    }

    public void setFirstDnsIpv6(String firstDnsIpv6) {
        this.firstDnsIpv6 = firstDnsIpv6;
    }

    public void setFirstDnsIpv6Value(String firstDnsIpv6Value) {
        this.firstDnsIpv6 = firstDnsIpv6Value;
    }

    public void setFirstDns(String firstDns) {
        this.firstDns = firstDns;
    }

    public void setId(int id) {
        this.dbId = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecondDnsIpv6(String secondDnsIpv6) {
        this.secondDnsIpv6 = secondDnsIpv6;
    }

    public void setSecondDnsIpv6Value(String secondDnsIpv6Value) {
        this.secondDnsIpv6 = secondDnsIpv6Value;
    }

    public void setSecondDns(String secondDns) {
        this.secondDns = secondDns;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResponseTime(Long responseTime) {
        this.responseTime = responseTime;
    }

    @Override
    public String toString() {
        // Leaves out the id and both IPv6 addresses, so two servers that differ only in those
        // print the same.
        return name + ", " + firstDns + ", " + secondDns + ", " + url;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A parcel is read back by position, so this write order must match the read order in the
        // Parcel constructor field for field; a new field has to go into both at the same place.
        dest.writeInt(this.dbId);
        dest.writeString(this.name);
        dest.writeString(this.firstDns);
        dest.writeString(this.secondDns);
        dest.writeString(this.firstDnsIpv6);
        dest.writeString(this.secondDnsIpv6);
        dest.writeString(this.url);
    }

    protected DnsServer(Parcel in) {
        this.dbId = in.readInt();
        this.name = in.readString();
        this.firstDns = in.readString();
        this.secondDns = in.readString();
        this.firstDnsIpv6 = in.readString();
        this.secondDnsIpv6 = in.readString();
        this.url = in.readString();
    }

    /**
     * Required by Parcelable: Android uses this static CREATOR field to rebuild objects and arrays
     * from a parcel.
     */
    public static final Creator<DnsServer> CREATOR = new Creator<DnsServer>() {
        @Override
        public DnsServer createFromParcel(Parcel source) {
            return new DnsServer(source);
        }

        @Override
        public DnsServer[] newArray(int size) {
            return new DnsServer[size];
        }
    };
}
