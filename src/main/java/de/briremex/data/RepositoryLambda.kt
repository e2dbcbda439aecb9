/*
 * Returns the repository service's current value each time it is invoked.
 */
package de.briremex.data

/**
 * 仓库服务的取值包装
 */
class RepositoryLambda(
    private val repository: AlertRepository
) : () -> Any? {

    override fun invoke(): Any? {
        return repository.getService().current
    }
}
