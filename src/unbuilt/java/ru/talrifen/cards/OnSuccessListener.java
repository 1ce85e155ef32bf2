package ru.talrifen.cards;

/** A listener that receives a successful result. */
public interface OnSuccessListener<TResult> {
  /** Called with the result on success. */
  void onSuccess(TResult result);
}
