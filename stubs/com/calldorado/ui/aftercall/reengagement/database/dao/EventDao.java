// Stand-in for the caller-ID SDK's EventDao (com.calldorado.ui.aftercall.reengagement.database.dao.EventDao), which no registry serves.
package com.calldorado.ui.aftercall.reengagement.database.dao;

public class EventDao {
}
