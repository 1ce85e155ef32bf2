package ru.talrifen.cards;

import android.content.Context;

/**
 * Stores the context, start id and work holder, then builds a constraints tracker from the
 * holder's task executor in the constructor.
 */
public class ConstraintsCommandHandler {
  public static final String TAG=
      Logger2.tag("ConstraintsCmdHandler");

  public final Context context;
  public final int startId;
  public final WorkRequestHolder processor;
  public final WorkConstraintsTracker constraintsController;

  public ConstraintsCommandHandler(
      Context context,
      int startId,
      WorkRequestHolder processor
  ) {
    this.context = context;
    this.startId = startId;
    this.processor = processor;
    // Reads processor.taskExecutor, so a null processor throws NullPointerException here; the
    // third tracker argument is passed as null.
    this.constraintsController = new WorkConstraintsTracker(this.context,
        this.processor.taskExecutor, null);
  }
}
