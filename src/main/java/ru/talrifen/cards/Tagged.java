/*
 * Declares no members, so implementing it adds nothing but the type itself.
 */
package ru.talrifen.cards;

public interface Tagged {

}
