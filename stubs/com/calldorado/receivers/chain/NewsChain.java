// Stand-in for the caller-ID SDK's NewsChain (com.calldorado.receivers.chain.NewsChain), which no registry serves.
package com.calldorado.receivers.chain;

public class NewsChain {
}
