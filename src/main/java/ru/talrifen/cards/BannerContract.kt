/*
 * Empty marker interface; it declares no members for implementers to provide.
 */
package ru.talrifen.cards

interface BannerContract
