// Stand-in for the caller-ID SDK's AftercallViewModel (com.calldorado.ui.aftercall.fragments.AftercallViewModel), which no registry serves.
package com.calldorado.ui.aftercall.fragments;

public class AftercallViewModel {
}
