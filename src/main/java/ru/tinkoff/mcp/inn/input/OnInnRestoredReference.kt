/*
 * Turns an InnInputPresenter into a function of one String, so a restored value can be passed
 * wherever such a callback is expected. Kotlin reflection reads its name, owner and signature, and
 * invoke casts the stored receiver back to the presenter and calls onInnRestored.
 */
package ru.tinkoff.mcp.inn.input

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference passing a restored String to onInnRestored on the given presenter.
 */
class OnInnRestoredReference(presenter: InnInputPresenter) : FunctionReference(1, presenter), Function1<String, Any?> {
  public override val name: String
    get() {
      return "onInnRestored"
    }

  public override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(InnInputPresenter::class.java)
  }

  public override fun getSignature(): String {
    // JVM descriptor: one String parameter, void return.
    return "onInnRestored(Ljava/lang/String;)V"
  }

  public override operator fun invoke(p1: String) {
    (this.receiver as InnInputPresenter).onInnRestored(p1)
  }
}
