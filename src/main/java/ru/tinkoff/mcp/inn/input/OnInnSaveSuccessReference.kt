/*
 * Makes an InnInputPresenter usable as a function with no arguments. Each invoke casts the bound
 * receiver back to the presenter and calls onInnSaveSuccess. The name, the owner and the signature
 * together let Kotlin reflection identify the target method.
 */
package ru.tinkoff.mcp.inn.input

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Zero-argument bound reference that calls onInnSaveSuccess on the presenter it was built with.
 */
class OnInnSaveSuccessReference(presenter: InnInputPresenter) : FunctionReference(0, presenter), Function0<Any?> {
  public override val name: String
    get() {
      return "onInnSaveSuccess"
    }

  public override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(InnInputPresenter::class.java)
  }

  /**
   * JVM descriptor: no parameters, void return.
   */
  public override fun getSignature(): String {
    return "onInnSaveSuccess()V"
  }

  public override operator fun invoke() {
    (this.receiver as InnInputPresenter).onInnSaveSuccess()
  }
}
