package app.sessions.config

interface ShiftSource {
    suspend fun fetch(): e7.l_2
    /**
     * Nullable, so callers must handle an unknown state besides true and false.
     */
    fun isActive(): Boolean?
    fun currentValue(): Double?
    fun getRate(): y7.a_2
}
