// Stand-in for the caller-ID SDK's contact (com.calldorado.search.data_models.Contact), which no registry serves.
package com.calldorado.search.data_models;

public class Contact {
}
