/*
 * Insurance purchase pages, each carrying the lowercase key that config URL entries use as
 * pageType; fromValue matches a key case-insensitively and throws IllegalArgumentException when
 * none matches.
 */
package ru.talrifen.mcp.insurance;

public enum BuyInsuranceType
{
  MAIN("main"),
  KASKO("kasko"),
  OSAGO("osago"),
  KASKO_OSAGO("kasko+osago");

  String value;

  public String getValue() {
    return value;
  }

  public static BuyInsuranceType fromValue(String value){
    for(BuyInsuranceType type: BuyInsuranceType.values()){
      if(type.getValue().equalsIgnoreCase(value)){
        return type;
      }
    }
    throw new IllegalArgumentException("Cannot parse CardType from value = " + value);
  }

  BuyInsuranceType(String value) {
    this.value = value;
  }
}
