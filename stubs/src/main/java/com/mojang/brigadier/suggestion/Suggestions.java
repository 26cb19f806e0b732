// Stand-in for Brigadier's Suggestions: the texts offered.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {
}
