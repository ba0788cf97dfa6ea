/*
 * Top-level configuration record, holding only the gamerule settings group.
 */
package org.solleren.menderman.api.config;

public record MendermanConfig(MendermanGameruleConfig gamerules) {
}
