// Stand-in for card.io's CreditCard: the card details returned by CardIOActivity in EXTRA_SCAN_RESULT.
package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike card.io's CreditCard, there is no postalCode field and no redacted-number or card-type
 * helper.
 */
public class CreditCard implements Parcelable {
    public String cardNumber;
    public int expiryMonth;
    public int expiryYear;
    public String cvv;
    public String cardholderName;

    public CreditCard(String cardNumber, int expiryMonth, int expiryYear, String cvv, String cardholderName) {
        this.cardNumber = cardNumber;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
        this.cardholderName = cardholderName;
    }

    private CreditCard(Parcel in) {
        cardNumber = in.readString();
        expiryMonth = in.readInt();
        expiryYear = in.readInt();
        cvv = in.readString();
        cardholderName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cardNumber);
        out.writeInt(expiryMonth);
        out.writeInt(expiryYear);
        out.writeString(cvv);
        out.writeString(cardholderName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
