/*
 * Head of a circular node list that also serves as an IncompleteState, reporting itself complete
 * and acting as its own status.
 */
package ru.talrifen.cards

class LinkedNodeList : LinkedNode(), IncompleteState {

  /**
   * Lists only HandlerNode entries: condition Active with two handlers gives List{Active}[h1, h2],
   * and an empty list gives List{Active}[].
   */
  fun describe(condition: String): String {
    val builder = StringBuilder()
    builder.append("List{")
    builder.append(condition)
    builder.append("}[")
    var first = true
    var node = next as Node
    // Walk the circular list until it returns to this head
    while (node != this) {
      if (node is HandlerNode) {
        if (first) {
          first = false
        } else {
          builder.append(", ")
        }
        builder.append(node)
      }
      node = node.nextNode
    }
    return builder.append("]").toString()
  }

  override fun toString(): String = if (Debug.isEnabled) describe("Active") else super.toString()

  override fun isCompleted(): Boolean = true

  override fun getStatus(): LinkedNodeList = this
}
