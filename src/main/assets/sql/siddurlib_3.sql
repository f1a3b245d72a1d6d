-- Lifecycle events (the luach), by Hebrew date
CREATE TABLE luach (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, dateModified TEXT, dateLastSynced TEXT, GUID TEXT, type TEXT, date_english TEXT, hebmonth INTEGER, hebday INTEGER, hebyear INTEGER, syncStatus INTEGER DEFAULT 0, isDeleted INTEGER DEFAULT 0);
