package font.table;

class Placeholder {
}
