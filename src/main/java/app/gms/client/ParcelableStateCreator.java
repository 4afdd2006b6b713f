/*
 * Rebuilds a ParcelableState from a SafeParcel-encoded Parcel by reading tagged fields up to the
 * end position given in the object header.
 */
package app.gms.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableStateCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int boundary = SafeParcelReader.validateObjectHeader(in);
    int state = 0;
    boolean firstFlag = false;
    boolean secondFlag = false;
    int firstValue = 0;

    int secondValue = 0;

    // Fields may arrive in any order: ids 1 to 5 map to constructor arguments, unknown ids are
    // skipped, and absent fields keep 0 or false. A parcel holding only fields 1 and 3 gives
    // firstFlag false and both firstValue and secondValue 0.
    while (in.dataPosition() < boundary) {
      int header = SafeParcelReader.readHeader(in);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          state = SafeParcelReader.readInt(in, header);
          break;
        case 2:
          firstFlag = SafeParcelReader.readBoolean(in, header);
          break;
        case 3:
          secondFlag = SafeParcelReader.readBoolean(in, header);
          break;
        case 4:
          firstValue = SafeParcelReader.readInt(in, header);
          break;
        case 5:
          secondValue = SafeParcelReader.readInt(in, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(in, header);
          break;
      }
    }
    // ensureAtEnd checks that reading stopped exactly at the boundary returned by
    // validateObjectHeader.
    SafeParcelReader.ensureAtEnd(in, boundary);
    return new ParcelableState(state, firstFlag, secondFlag, firstValue, secondValue);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ParcelableState[size];
  }
}
