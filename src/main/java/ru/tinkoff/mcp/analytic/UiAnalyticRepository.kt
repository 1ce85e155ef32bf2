package ru.tinkoff.mcp.analytic

interface UiAnalyticRepository {
    /**
     * Kind of list a fines view shows.
     */
    enum class FinesListType {
        ALL_FINES, DRIVERS, CARS
    }
}
