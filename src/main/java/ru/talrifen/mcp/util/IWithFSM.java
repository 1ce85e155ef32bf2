package ru.talrifen.mcp.util;

import ru.talrifen.mcp.model.PenaltyStatusType;

/**
 * Интерфейс на методы состояний (FSM, Finite State Machine).
 */
public interface IWithFSM {

    /**
     * метод для входа в состояние
     *
     * @param state состояние, в которое необходимо войти
     */
    void enterState(PenaltyStatusType state);

    /**
     * метод для перехода из состояние в состояние
     *
     * @param state состояние, в которое необходимо войти
     */
    void moveToState(PenaltyStatusType state);

    /**
     * метод для выхода из состояния
     *
     * @param state состояние, из которого необходимо выйти
     */
    void exitState(PenaltyStatusType state);
}
