package ru.talrifen.cards;

//marker interface
public interface Marker16 {
}
