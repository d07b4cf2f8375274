-- The app's bundled Lua entry script; updates replace it.
return {}
