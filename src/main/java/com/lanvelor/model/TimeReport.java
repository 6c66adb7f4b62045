package com.lanvelor.model;

/** Posted by the VOD player once an episode plays. */
public class TimeReport {
}
