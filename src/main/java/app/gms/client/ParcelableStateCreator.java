package app.gms.client;

import android.os.Parcel;
import android.os.Parcelable;

import b3.ParcelReader;

/**
 * Rebuilds a ParcelableState from an object header followed by fields tagged with ids 1 to 5.
 */
public final class ParcelableStateCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int boundary = ParcelReader.validateObjectHeader(in);
    int state = 0;
    boolean firstFlag = false;
    boolean secondFlag = false;
    int firstValue = 0;

    int secondValue = 0;

    // Fields may come in any order. A field that is absent keeps its default of 0 or false, and
    // unknown ids are skipped.
    while (in.dataPosition() < boundary) {
      int header = ParcelReader.readHeader(in);
      switch (ParcelReader.getFieldId(header)) {
        case 1:
          state = ParcelReader.readInt(in, header);
          break;
        case 2:
          firstFlag = ParcelReader.readBoolean(in, header);
          break;
        case 3:
          secondFlag = ParcelReader.readBoolean(in, header);
          break;
        case 4:
          firstValue = ParcelReader.readInt(in, header);
          break;
        case 5:
          secondValue = ParcelReader.readInt(in, header);
          break;
        default:
          ParcelReader.skipUnknownField(in, header);
          break;
      }
    }
    // Reading must end exactly at the boundary the header declared.
    ParcelReader.ensureAtEnd(in, boundary);
    return new ParcelableState(state, firstFlag, secondFlag, firstValue, secondValue);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ParcelableState[size];
  }
}
