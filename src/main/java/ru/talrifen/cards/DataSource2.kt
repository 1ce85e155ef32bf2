/*
 * Empty interface with no members, usable only as a marker type.
 */
package ru.talrifen.cards

interface DataSource2 {

}
