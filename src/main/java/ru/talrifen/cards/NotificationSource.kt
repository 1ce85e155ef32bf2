/*
 * Declares nothing itself; it joins StatefulComponent and CloseableComponent into one type.
 */
package ru.talrifen.cards

interface NotificationSource : StatefulComponent, CloseableComponent
