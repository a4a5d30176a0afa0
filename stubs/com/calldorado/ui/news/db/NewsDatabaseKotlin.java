// Stand-in for the caller-ID SDK's NewsDatabaseKotlin (com.calldorado.ui.news.db.NewsDatabaseKotlin), which no registry serves.
package com.calldorado.ui.news.db;

public class NewsDatabaseKotlin {
}
