package com.baidu.bdocreader;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the Baidu doc-reader document description: a parcelable holder. */
public class BDocInfo implements Parcelable {
    private final String host;
    private final String docId;
    private final String docType;
    private final String token;
    private String localFileDir;
    private int totalPage;
    private String docTitle;
    private int startPage;

    public BDocInfo(String host, String docId, String docType, String token) {
        this.host = host;
        this.docId = docId;
        this.docType = docType;
        this.token = token;
    }

    protected BDocInfo(Parcel in) {
        host = in.readString();
        docId = in.readString();
        docType = in.readString();
        token = in.readString();
        localFileDir = in.readString();
        totalPage = in.readInt();
        docTitle = in.readString();
        startPage = in.readInt();
    }

    public BDocInfo setLocalFileDir(String localFileDir) {
        this.localFileDir = localFileDir;
        return this;
    }

    public BDocInfo setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }

    public BDocInfo setDocTitle(String docTitle) {
        this.docTitle = docTitle;
        return this;
    }

    public BDocInfo setStartPage(int startPage) {
        this.startPage = startPage;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String getDocId() {
        return docId;
    }

    public String getToken() {
        return token;
    }

    public String getDocTitle() {
        return docTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeString(docId);
        dest.writeString(docType);
        dest.writeString(token);
        dest.writeString(localFileDir);
        dest.writeInt(totalPage);
        dest.writeString(docTitle);
        dest.writeInt(startPage);
    }

    public static final Creator<BDocInfo> CREATOR = new Creator<BDocInfo>() {
        @Override
        public BDocInfo createFromParcel(Parcel in) {
            return new BDocInfo(in);
        }

        @Override
        public BDocInfo[] newArray(int size) {
            return new BDocInfo[size];
        }
    };
}
