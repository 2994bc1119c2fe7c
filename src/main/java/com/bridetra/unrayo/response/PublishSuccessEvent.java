package com.bridetra.unrayo.response;

import com.bridetra.unrayo.protocol.NetResult;

/** The answer to a published topic. */
public class PublishSuccessEvent extends NetResult {
}
