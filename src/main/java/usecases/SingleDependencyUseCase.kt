package usecases

/** A use case over one dependency, which its callers use through it. */
class SingleDependencyUseCase(val dependency: Any)
