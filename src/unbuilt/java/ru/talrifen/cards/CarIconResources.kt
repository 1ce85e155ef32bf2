/*
 * Exposes the car drawable ID as a static method that Java code can call.
 */
package ru.talrifen.cards

public abstract class CarIconResources : ThemedTitleFactory() {

    public companion object {

        @JvmStatic
        public fun getCarIcon(): Int {
            return R.drawable.ic_car
        }
    }
}
