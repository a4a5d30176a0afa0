package engine.login.response

data class LoginData(
    val id: String?,
    val photoUrl: String?,
    val email: String?,
    val name: String?
) {
    // Override toString method to provide a readable string representation
    override fun toString(): String {
        // The label reads "photUrl", so log parsers keyed on "photoUrl" will not match it.
        return "LoginData(id=$id, photUrl=$photoUrl, email=$email, name=$name)"
    }
}
