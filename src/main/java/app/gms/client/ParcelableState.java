package app.gms.client;

/**
 * The five values ParcelableStateCreator reads, in field-id order 1 to 5.
 */
public class ParcelableState {
  public ParcelableState(int state, boolean firstFlag, boolean secondFlag, int firstValue, int secondValue) {
    this.state = state;
    this.firstFlag = firstFlag;
    this.secondFlag = secondFlag;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }

  final int state;
  final boolean firstFlag;
  final boolean secondFlag;
  final int firstValue;
  final int secondValue;
}
