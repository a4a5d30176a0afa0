package unnamed

//ad provider config

enum class AdProvider2(val label: String) {
    /**
     * The label is kept apart from the constant name, so renaming a constant leaves its label
     * unchanged.
     */
    GAM("gam"),
    ADMOB("admob")
}
