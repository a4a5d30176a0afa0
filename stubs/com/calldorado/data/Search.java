// Stand-in for the caller-ID SDK's Search (com.calldorado.data.Search), which no registry serves.
package com.calldorado.data;

public class Search {
}
